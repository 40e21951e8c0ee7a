/*
 * Immutable pair of dept and role strings that a password login is given; both are set once and
 * may be null.
 */
package org.zenritec.auth.granter;

public class AuthPasswordToken {

    private final String dept;

    private final String role;

    public AuthPasswordToken(String dept, String role) {
        this.dept = dept;
        this.role = role;
    }

    public String getDept() {
        return dept;
    }

    public String getRole() {
        return role;
    }
}
