Station 1 is safe!
The enemy is retreating, but Station 2 is already calling for help.