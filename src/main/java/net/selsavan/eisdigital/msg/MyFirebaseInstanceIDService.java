/*
 * Extends the Firebase instance-ID service with an empty constructor and an empty token-refresh
 * callback.
 */
package net.selsavan.eisdigital.msg;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    public MyFirebaseInstanceIDService(){
    }

    @Override
    public void onTokenRefresh() {
    }
}
