package com.fennovo.baselibrary.base.entity;

import java.io.Serializable;

/**
 * Common parent of the data classes that Gson fills from the server's JSON; serializable so that
 * an entity can travel in a Bundle.
 */
public class BaseEntity implements Serializable {
}
