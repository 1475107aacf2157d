/*
 * Stand-in for the billing library's store service connection (outside library). This stand-in
 * speaks no store protocol, so a bound service is reported as billing unavailable.
 */
package b.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class m implements ServiceConnection {
    private final b_2 client;
    private final c listener;

    public m(b_2 client, c listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The billing library would mark the client connected (2) after its checks.
        client.a = 0;
        listener.a(n.b);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.a = 0;
    }
}
