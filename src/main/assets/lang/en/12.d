Victory!
All four stations are safe and the enemy forces have been driven back. Well done, commander!