/*
 * Receives the result of a Games sign-out request and passes its Status to the session's
 * SocialSignIn. That object finishes the sign-out only while its state is signing out.
 */
package unnamed;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class SignOutResultCallback implements ResultCallback
{
   final SocialSignIn owner;
   
   SignOutResultCallback(SocialSignIn owner) {
     this.owner = owner;
   }
   
   @Override
   public final void onResult(Result result) {
      forwardStatus((Status)result);
   }

   public final void forwardStatus(Status status)
   {
       GameSession.instance.socialApi.onStatusResult(status);
   }
}
