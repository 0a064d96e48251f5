Station 2 needs help.
The enemy brings stronger units now. Spend your research wisely and cover the whole route.