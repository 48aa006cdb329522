/*
 * Holds customer fields as public nullable strings that can be filled by name through setProperty,
 * checked with isValid and printed with toString. Every field starts null, so a fresh instance is
 * invalid until at least one known property is set.
 */
package net.priterex.milisource.android.service.model;

public class MilisourceCustomerInfo {

    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zip;
    public String contactNumber;

    public String corpId;
    public String email;
    public String dob;

    public String problemDesc;
    public String resultCode;
    public String sourceId;
    public String ssnLast4;
    public String firstName;
    public String lastName;

    /**
     * Leaves every field null; callers fill them directly or through setProperty.
     */
    public MilisourceCustomerInfo() {

    }

    /**
     * Matches propName against the field names ignoring case, so setProperty("ZIP", "12345") sets
     * zip. A null or unrecognised name changes nothing, and a null value clears the matched field.
     */
    public void setProperty(String propName, String value) {
        if (propName != null) {
            // A field added to the class needs a matching branch here, or setProperty ignores that
            // name without any error.
            if (propName.equalsIgnoreCase("address1")) {
                address1 = value;
            } else if (propName.equalsIgnoreCase("address2")) {
                address2 = value;
            } else if (propName.equalsIgnoreCase("city")) {
                city = value;
            } else if (propName.equalsIgnoreCase("contactNumber")) {
                contactNumber = value;
            } else if (propName.equalsIgnoreCase("corpId")) {
                corpId = value;
            } else if (propName.equalsIgnoreCase("dob")) {
                dob = value;
            } else if (propName.equalsIgnoreCase("email")) {
                email = value;
            } else if (propName.equalsIgnoreCase("firstName")) {
                firstName = value;
            } else if (propName.equalsIgnoreCase("lastName")) {
                lastName = value;
            } else if (propName.equalsIgnoreCase("problemDesc")) {
                problemDesc = value;
            } else if (propName.equalsIgnoreCase("resultCode")) {
                resultCode = value;
            } else if (propName.equalsIgnoreCase("sourceId")) {
                sourceId = value;
            } else if (propName.equalsIgnoreCase("ssnLast4")) {
                ssnLast4 = value;
            } else if (propName.equalsIgnoreCase("state")) {
                state = value;
            } else if (propName.equalsIgnoreCase("zip")) {
                zip = value;
            }
        }
    }

    /**
     * Returns true as soon as any one field is non-null, even if it holds an empty string; it does
     * not require a complete record.
     */
    public boolean isValid() {
        // This check also needs the new field when one is added, or a record holding only that
        // field counts as invalid.
        return  address1 != null ||
                address2 != null ||
                city != null ||
                contactNumber != null ||
                corpId != null ||
                dob != null ||
                email != null ||
                firstName != null ||
                lastName != null ||
                problemDesc != null ||
                resultCode != null ||
                sourceId != null ||
                ssnLast4 != null ||
                state != null ||
                zip != null;
    }

    /**
     * Lists all fifteen fields; a null field prints as 'null' because string concatenation
     * converts it.
     */
    @Override
    public String toString() {
        return "MilisourceCustomerInfo{" +
                "address1='" + address1 + '\'' +
                ", address2='" + address2 + '\'' +
                ", city='" + city + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", corpId='" + corpId + '\'' +
                ", dob='" + dob + '\'' +
                ", email='" + email + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", problemDesc='" + problemDesc + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", ssnLast4='" + ssnLast4 + '\'' +
                ", state='" + state + '\'' +
                ", zip='" + zip + '\'' +
                '}';
    }
}
