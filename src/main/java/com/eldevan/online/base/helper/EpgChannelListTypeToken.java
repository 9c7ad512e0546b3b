package com.eldevan.online.base.helper;

import com.eldevan.online.models.EPGChannel;

import r9.a_2;

import java.util.List;

/**
 * Binds a_2 to List<EPGChannel>, read back from the declared generic superclass.
 */
class EpgChannelListTypeToken extends a_2<List<EPGChannel>> {
}
