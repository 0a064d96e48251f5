Enemy forces are attacking our space stations. Stop every wave before it reaches the end of its route.
BUILD: tap a free spot beside the road, then tap it again to open the build menu. Choose a tower with the arrows and tap its picture to build it. A red selector means you cannot build there.
TOWERS: tap a tower twice to open its menu. The right arrow leads to the upgrade, the left arrow to the sale. Tap the picture to confirm.
The monitor in the lower left corner closes a menu. Tap it during play to see your research and energy.
Drag your finger to scroll the map. Tap the top or bottom bar, or press the right soft key, to open the game menu.
ENERGY: every tower except the power plant needs energy. Build and upgrade power plants to get more.
MONEY: destroyed enemies pay money. Building and upgrading cost money, selling returns part of it.
LIVES: every enemy that gets through damages the station. At zero lives the game is over.
TRANSFER: after a wave, the part of the route the enemy did not reach can carry supplies. Use - and + to order research, which unlocks new towers, or repairs, which restore lives. Tap the monitor to send them.
Good luck, commander!