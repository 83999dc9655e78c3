/*
 * Firebase messaging service whose onMessageReceived callback is given each RemoteMessage
 * delivered to the app.
 */
package nortanex.anime.animetvfree.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseNoti extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

    }
}
