/*
 * Splash screen that loads remote settings before the app proper starts. It reads an optional
 * "package" extra, then, with a network, subscribes to a Firebase location. For each child, the
 * listener copies values into static AppConstants fields that later screens read. When the message
 * flag equals trueValue, it may point every content URL at defaultUrl, then starts MainActivity
 * with the package, finishes and unsubscribes; otherwise it shows a message dialog and the screen
 * stays.
 */
package nortanex.anime.animetvfree.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import unnamed.AppConstants;
import unnamed.AppUtils;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.activity.MainActivity;

public class Launch extends AppCompatActivity {

    /**
     * Stays null when no network was found, since only the network branch assigns it.
     */
    public Firebase firebaseRef;
    /**
     * Stays the empty string unless a non-empty "package" extra arrives; it is passed to the
     * dialog and to MainActivity.
     */
    public String  packageName="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // A missing "package" extra gives null, so isEmpty throws and the catch leaves
                // packageName as the empty string.
                String packageNameData=getIntent().getExtras().getString( "package" );
                if (!packageNameData.isEmpty()){
                    packageName=packageNameData; }
            } catch (Exception e) {
            }
        }
        // Without a network no listener is added; a message says so and this screen closes.
        if(AppUtils.isNetworkAvailable(this)){
        firebaseRef = new Firebase(AppConstants.firebaseUrl).child(AppConstants.firebasePath);
        firebaseRef.addChildEventListener(childListener);}
        else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
            finish();
        }

    }
    /**
     * Only onChildAdded acts; it runs once for each existing child and for each later one until
     * the listener is removed.
     */
    public ChildEventListener childListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            try {
                // link1 holds three parts joined by "--": image URL, text and package. With fewer
                // parts the index fails and the catch keeps what was already set, so "a--b" sets
                // the image and text but not the package.
                AppConstants.adImageUrl=dataSnapshot.child("link1").getValue().toString().split("--")[0];
                AppConstants.adText=dataSnapshot.child("link1").getValue().toString().split("--")[1];
                AppConstants.adPackage=dataSnapshot.child("link1").getValue().toString().split("--")[2];

            }
            catch (Exception e){

            }
            try {
                // Any missing child makes getValue return null and toString throw; the catch then
                // skips the rest, so neither the dialog nor MainActivity appears and the screen
                // stays.
                AppConstants.titleValue=dataSnapshot.child(AppConstants.titleKey).getValue().toString();
                AppConstants.subtitleValue=dataSnapshot.child(AppConstants.subtitleKey).getValue().toString();

                AppConstants.defaultUrl=dataSnapshot.child(AppConstants.defaultUrlKey).getValue().toString();
                AppConstants.fallbackUrl=dataSnapshot.child(AppConstants.fallbackUrlKey).getValue().toString();

                AppConstants.rateUrl=dataSnapshot.child(AppConstants.rateUrlKey).getValue().toString();
                AppConstants.targetPackage=dataSnapshot.child(AppConstants.targetPackageKey).getValue().toString();
                AppConstants.baseUrl=dataSnapshot.child(AppConstants.siteUrlKey).getValue().toString();

                // The message key value serves as a flag: anything but trueValue shows the
                // "message" child in a dialog, passes the flag value along and goes no further.
                if(!dataSnapshot.child(AppConstants.messageKey).getValue().toString().equals(AppConstants.trueValue)){
                    AppUtils.showMessageDialog(Launch.this,
                            dataSnapshot.child("message").getValue().toString(),
                            packageName,
                            dataSnapshot.child(AppConstants.messageKey).getValue().toString());
                }
                else {
                  // A mode other than trueValue points every content URL at defaultUrl and stores
                  // the mode value, which LinkFrag and NewestFrag compare with "1".
                  if(!dataSnapshot.child(AppConstants.modeKey).getValue().toString().equals(AppConstants.trueValue)){
                      AppConstants.primaryUrl=AppConstants.defaultUrl;
                      AppConstants.secondaryUrl=AppConstants.defaultUrl;
                      AppConstants.tertiaryUrl=AppConstants.defaultUrl;
                      AppConstants.newestPath=AppConstants.defaultUrl;
                      AppConstants.quaternaryUrl=AppConstants.defaultUrl;
                      AppConstants.newestPathAlt=AppConstants.defaultUrl;
                      AppConstants.quinaryUrl=AppConstants.defaultUrl;
                      AppConstants.mode=dataSnapshot.child(AppConstants.modeKey).getValue().toString();
                  }
                    Intent intent = new Intent(Launch.this, MainActivity.class).putExtra("sPackage",packageName);
                    startActivity(intent);
                    // Finishing keeps this screen out of the back stack; the listener goes with it.
                    finish();
                    // Removing the listener stops later children from starting MainActivity again.
                    firebaseRef.removeEventListener(childListener);
                }

            }
            catch (Exception e){

            }


        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(FirebaseError firebaseError) {

        }
    };


}
