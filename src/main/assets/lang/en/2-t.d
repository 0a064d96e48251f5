First wave destroyed!
If the enemy did not reach the end of its route, the safe part can carry supplies. Use - and + to order research or repairs, then tap the monitor to send them.