package com.zennolix.rishabm.tweetchamps;

class Common {
}
