/*
 * Holds a user session: the initial list required at construction, plus a public mutable user list
 * and current user. Equality, hash and text all cover these three fields.
 */
package app.core;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class UserSession {
    public Folder currentUser;
    public final InitialList iniResponse;
    public ArrayList<Folder> userList;

    public UserSession(InitialList iniResponse) {
        Intrinsics.checkNotNullParameter(iniResponse, "iniResponse");
        this.iniResponse = iniResponse;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof UserSession) && Intrinsics.areEqual(this.userList, ((UserSession) obj).userList) && Intrinsics.areEqual(this.currentUser, ((UserSession) obj).currentUser) && Intrinsics.areEqual(this.iniResponse, ((UserSession) obj).iniResponse);
    }

    @Override
    public final int hashCode() {
        ArrayList<Folder> arrayList = this.userList;
        int i = 0;
        // Combines the field hashes with multiplier 31, counting nulls as 0. With userList and
        // currentUser null and iniResponse hashing to 5, the result is (0*31 + 0)*31 + 5 = 5.
        int hashCode = (arrayList != null ? arrayList.hashCode() : 0) * 31;
        Folder folder = this.currentUser;
        int hashCode2 = (hashCode + (folder != null ? folder.hashCode() : 0)) * 31;
        InitialList iniResponse = this.iniResponse;
        if (iniResponse != null) {
            i = iniResponse.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public final String toString() {
        return "LisIniResponse(userList=" + this.userList + ", currentUser=" + this.currentUser + ", iniResponse=" + this.iniResponse + ")";
    }
}
