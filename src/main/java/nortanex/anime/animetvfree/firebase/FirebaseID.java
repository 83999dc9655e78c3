/*
 * When the instance-ID token is refreshed, onTokenRefresh reads the current token from
 * FirebaseInstanceId into a local variable.
 */
package nortanex.anime.animetvfree.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseID extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    }
}
