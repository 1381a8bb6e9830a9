/*
 * Receives a broadcast and starts BeaconService again, so any sender aimed at this receiver brings
 * the beacon scanning service back.
 */
package om.gov.moh.tarassudapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BeaconBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("************** Again Starting the service ****************");
        Intent beaconServiceIntent = new Intent(context, BeaconService.class);
        context.startService(beaconServiceIntent);
    }
}
