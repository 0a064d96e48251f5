Station 3 lies deep in enemy space.
The waves are longer and tougher. Build power plants early.