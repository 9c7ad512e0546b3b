package com.eldevan.online.models;

import java.io.Serializable;

/**
 * A nested object of AudioEntity; none of its values are read.
 */
public class DispositionEntity implements Serializable {
}
