The station has fallen.
The enemy broke through our defence. Try again, commander!