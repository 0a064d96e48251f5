Radar alert!
Enemy aircraft are coming. Some towers hit only ground units: check the target icons in the build menu.