/*
 * Plain holder for one contact's name, number, email and code; the constructor sets all four, but
 * the fields stay public and mutable.
 */
package com.pellelix.blufff.models;

public class ContactListM
{
    public String name;
    public String number;
    public String email;
    public String code;

    public ContactListM(String name, String number, String email, String code)
    {
        this.name = name;
        this.number = number;
        this.email = email;
        this.code = code;
    }
}
