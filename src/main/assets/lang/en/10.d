Station 3 is safe!
Only Station 4 is left.