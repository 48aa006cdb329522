/*
 * Carries customer details, an access token, an error text and a new-user flag, all as nullable
 * strings, alongside a Profile; it has no methods.
 */
package net.priterex.milisource.android.service.model;

import net.priterex.milisource.android.model.profile.Profile;

public class MilisourceLoginInfo {

    public String custNo;
    public String lastName;
    public String firstName;
    public String dateOfBirth;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zipCode;
    public String contactNumber;
    public String email;
    public String newUser;
    public String error;
    public String accessToken;
    public Profile profile;

}
