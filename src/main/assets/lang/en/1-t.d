Station 1 is under attack!
Build a power plant first: other towers need its energy. Tap a free spot beside the road twice to build there.
Then put a machine gun close to the road.