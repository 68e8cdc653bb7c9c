/*
 * A plain holder for a catalogue gift: id, name, image and price, all strings with getters and
 * setters.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * A gift from the catalogue; price is numeric text, and "0" means free.
 */
public class GiftData extends BaseEntity {

    private String id;
    private String name;
    private String image;
    /**
     * Compared as text, so only the exact string "0" marks a gift as free, per the rule above;
     * null means no price was given.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
