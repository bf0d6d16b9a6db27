/*
 * Mutable record of one number in the call blocker store: row id, name, number and block type. The
 * setters store whatever they get, so the class checks neither the number's format nor whether the
 * type is 1 or 2.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock;

/**
 * A number stored in DatabaseCallBlocker with its block type (1 silent, 2 block).
 */
public class PhoneNumberBlock {
    private int id;
    private String name;
    private String phoneNumber;
    private int typeBlock;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getTypeBlock() {
        return typeBlock;
    }

    public void setTypeBlock(int typeBlock) {
        this.typeBlock = typeBlock;
    }
}
