Station 4 is our last stronghold.
The enemy throws everything it has at it. Do not let it fall!