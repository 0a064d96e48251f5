Heavy units ahead!
Upgrade your towers and keep enough energy for them.