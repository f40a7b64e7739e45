/* Stands in for the native library of the cocos2d-x engine, which is not rebuilt: it only has to load. */
