/*
 * Serializable holder for an account's email, password, user id and display name, each starting
 * empty; toString joins all four.
 */
package watermark;

import java.io.Serializable;

public class UserAccount implements Serializable {
    public String email = "";
    public String password = "";
    public String userId = "";
    public String displayName = "";

    @Override
    public String toString() {
        return "userEmail=" + email + " userPassword=" + password + " userId=" + userId + " displayName=" + displayName;
    }
}
