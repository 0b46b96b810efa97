package zennodex.TVgame.spaceflight;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 *
 * BroadCast패킷 전송 Task
 * BroadCast로 WiFi에 연결된 모든 디바이스에 자신의 ip주소를 전송
 *
 */
public class BroadCastAsyncTask extends AsyncTask<String, Integer, Long>  {

    static final String TAG = "BroadCastAsyncTask";

    static final String PREFIX = "server_ip=";      // 브로드 캐스트 Message Prefix
    static final int PORT = 8099;                   // 브로드 캐스트 Port

    Context mContext;                               // Context
    InetAddress mBroadCastAddr;                     // 브로드 캐스트 IP 주소
    InetAddress mLocalAddr;                         // 로컬 IP 주소
    volatile boolean mIsRun = true;                 // Broadcast 계속 전송여부

    public BroadCastAsyncTask(Context p_context) {
        mContext = p_context;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so both addresses are set before the send
        // loop reads them. Either may be null when there is no usable WiFi address.
        mBroadCastAddr = getBroadcastAddress(mContext);     // 현재 Wifi Broadcast IP 주소 가져오기
        mLocalAddr = getLocalIpAddress(mContext);           // 현재 Wifi 인터페이스 IP 주소 가져오기

        super.onPreExecute();
    }

    @Override
    protected Long doInBackground(String... p_params) {
        Log.d(TAG, "doInBackground");

        // Without a local or broadcast address nothing is sent and the task ends at once.
        if( mLocalAddr == null || mBroadCastAddr == null )
            return null;

        DatagramSocket ds;

        try {
            // The socket binds to the same port it sends to. If creating it fails, the task
            // returns without broadcasting.
            ds = new DatagramSocket(PORT);
            ds.setBroadcast(true);
            ds.setReuseAddress(true);
        }
        catch(Exception p_e) {

            p_e.printStackTrace();
            return null;
        }

        // setIsRun(false) 호출 전까지 자신의 IP를 브로드 캐스트 패킷에 담아서 보냄
        while(mIsRun) {
            String str_send = PREFIX + mLocalAddr.getHostAddress();                         // 로컬 IP 주소를 메세지로 작성
            byte[] bytes_msg = str_send.getBytes();                                         // Message to Byte

            try {
                DatagramPacket dp = new DatagramPacket(bytes_msg, bytes_msg.length, mBroadCastAddr, PORT);
                ds.send(dp);                                                                    // D 패킷 브로드 캐스트 전송
                Thread.sleep(300);                                                              // 0.3초 마다 보냄
            }
            catch(IOException p_e){
                p_e.printStackTrace();
            }
            catch(InterruptedException p_e) {
                p_e.printStackTrace();
            }
        }

        ds.close();

        Log.d(TAG, "broadcast task end");

        return null;
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
    }

    // Broadcast IP 전송 중지
    public void setIsRun(boolean p_isRun) {
        // The loop sees the new value only at its next check, so the socket closes after the
        // current send and 300 ms sleep.
        mIsRun = p_isRun;
    }

    // Get, Set
    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    // 브로드캐스트 주소 가져오기
    static public InetAddress getBroadcastAddress(Context p_context) {

        WifiManager myWifiManager = (WifiManager) p_context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo myDhcpInfo = myWifiManager.getDhcpInfo();
        int broadcast = (myDhcpInfo.ipAddress & myDhcpInfo.netmask)
                | ~myDhcpInfo.netmask;
        byte[] quads = new byte[4];
        // Takes the lowest byte first so that quads[0] is the first octet, matching the DhcpInfo
        // byte order.
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);

        InetAddress addr = null;

        // On failure addr stays null, and onPreExecute stores that null.
        try {
            addr = InetAddress.getByAddress(quads);
        }
        catch(Exception p_e) {
            p_e.printStackTrace();
        }

        return addr;    // 172.31.255.255 형태
    }

    // 자신의 IP 주소 가져오기
    static public InetAddress getLocalIpAddress(Context p_context) {
        try {
            // The WiFi address, in the DhcpInfo byte order that getBroadcastAddress reads.
            int ip = ((WifiManager) p_context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().ipAddress;
            InetAddress wifiAddr = InetAddress.getByAddress(new byte[] { (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24) });
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();

                Log.d(TAG, "NetworkInterface=" + intf.getName() + " " + intf.getDisplayName() + " " + intf.getInetAddresses());

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    Log.d(TAG, "--" + inetAddress.getHostAddress().toString());
                    Log.d(TAG, "local=" + inetAddress.isAnyLocalAddress());
                    Log.d(TAG, "link=" + inetAddress.isLinkLocalAddress());
                    Log.d(TAG, "loopback=" + inetAddress.isLoopbackAddress());
                    // Returns the WiFi interface's IPv4 address if it is not loopback, wildcard or
                    // link-local, whichever interface is listed first.
                    if (inetAddress.equals(wifiAddr) && !inetAddress.isLoopbackAddress() && !inetAddress.isAnyLocalAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        // Reached when no interface has a qualifying address, or when enumerating them throws.
        return null;
    }
}
