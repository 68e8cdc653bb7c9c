package com.fennovo.baselibrary.base.entity;

/**
 * Stands for the content of a successful answer that carries none.
 */
public class NullObjectData extends BaseEntity {
}
