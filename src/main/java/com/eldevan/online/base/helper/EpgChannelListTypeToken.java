package com.eldevan.online.base.helper;

import com.eldevan.online.models.EPGChannel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Binds TypeToken to List<EPGChannel>, read back from the declared generic superclass.
 */
class EpgChannelListTypeToken extends TypeToken<List<EPGChannel>> {
}
