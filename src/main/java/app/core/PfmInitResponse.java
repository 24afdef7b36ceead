/*
 * Response wrapper whose payload is UserSettings, with a factory for a default instance.
 */
package app.core;

public final class PfmInitResponse extends GenericResponse<UserSettings> {
    public static final Factory Companion = new Factory((byte) 0);

    public static final class Factory {
        private Factory() {
        }

        public Factory(byte marker) {
            this();
        }

        /**
         * Builds a response without any network data: a new UserSettings whose user-info state is
         * set to pfm_hidden.
         */
        public static PfmInitResponse create() {
            PfmInitResponse response = new PfmInitResponse();
            response.objects = new UserSettings();
            response.objects.setUserInfos(UserSettings.UserInfosState.pfm_hidden);
            return response;
        }
    }
}
