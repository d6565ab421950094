/*
 * Adds an extra local IP address to a network adapter so the PC can reach a target outside its
 * current subnet, asking the user before each change and reporting results in NetBeans dialogs.
 * alterIpAddress is the entry point. On Windows it hands the target address and mask to the
 * adapter utility, which returns the address it added. Elsewhere it looks for a free address in
 * the target subnet and adds that. On Linux, if that search fails with a SocketException, it can
 * first add a route through /sbin/route and search again.
 */
package com.zenridor.comm.transfer;

import com.sun.jna.Platform;
import com.zenridor.comm.transfer.dipmgr.ExceptionAlreadyHandledException;
import com.zenridor.comm.transfer.dipmgr.INetworkAdapterUtil;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterSuseUtil;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterUtil;
import com.zenridor.common.LWEI18N;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class AlertIPUtil {
    
    /**
     * Alter ip address with target ip address, the selected Adapter should not be in the target ip subnet
     * @param currentUsedNai
     * @param targetIp
     * @param targetMask
     * @return altered ip address
     * @throws Exception 
     */
    public static String alterIpAddress(NetworkAdapterInfoBase currentUsedNai, String targetIp, String targetMask) throws Exception {
    	
    	String alertedIP = null;
    	
    	// A null mask returns null at once, before the adapter check or any dialog is shown.
    	if (targetMask == null){
    		return alertedIP;
    	}

    	// Verify if the NI configuration has been changed
    	if(!NetworkAdapterUtil.getInstance().checkNIAvailable(currentUsedNai)) {
    		NotifyDescriptor nd = new NotifyDescriptor.Message(
    				LWEI18N.getInstance().getProperty(
							"i18n.native.error.envchanged",
							"Some network environment changes are detected. " +
								"Restart application to apply the changes."),
							NotifyDescriptor.ERROR_MESSAGE);
			DialogDisplayer.getDefault().notify(nd);
			throw new ExceptionAlreadyHandledException(); 
        }
    	
    	if (currentUsedNai != null && targetMask != null && targetIp != null) {
    		String freeIp = null;
    		
    		// ask for confirmation
    		NotifyDescriptor nd = new NotifyDescriptor.Confirmation(
    				LWEI18N.getInstance().getProperty(
    						"i18n.alert.ip.comfirm",
    						"The IP addresses of your PC and the target are not " +
    						"in the same subnet.\\nThe application will try to add " +
    						"an additional local IP address." +
    				"Do you want to continue?"),
    				LWEI18N.getInstance().getProperty("i18n.action.confirm", "Confirm"),
    				NotifyDescriptor.YES_NO_OPTION);
    		Object confirm = DialogDisplayer.getDefault().notify(nd);
    		// Only an explicit Yes continues; No or closing the dialog leaves alertedIP null and
    		// the method returns null.
    		if(confirm == NotifyDescriptor.YES_OPTION){
    			// The adapter should not be in the same subnet
    			if (Platform.isWindows()) {
					// On Windows the helper chooses the address itself, so no free-address search
					// runs here.
					alertedIP = AlertIPUtil.addAdapterAddressWindows(currentUsedNai,
							targetIp, targetMask);
				} else {
					// An empty mask is replaced with a /24 mask on the non-Windows path only.
					if (targetMask.isEmpty()) {
						targetMask = "255.255.255.0";
					}
					
					IPV4Utils.SubnetInfo subnetinfo = IPV4Utils.getInstance().getSubnetInfo(
							targetIp, targetMask);
					// not set any junk ips.
					List<String> list_usedIPs = new ArrayList<String>();
					try {
						// The cast means that, on non-Windows platforms, the adapter must be a
						// LinuxNetworkAdapterInfo or a ClassCastException is thrown.
						freeIp = subnetinfo.findFreeIP(
								((NetworkAdapterSuseUtil.LinuxNetworkAdapterInfo) currentUsedNai).getNi(),
								list_usedIPs);
					} catch (ExecutionException e) {
						// Only a SocketException cause on Linux leads to the route offer; any
						// other ExecutionException leaves freeIp null and the method returns null
						// without a message.
						if (e.getCause() instanceof SocketException
								&& Platform.isLinux()) {
							// ask for confirmation
							NotifyDescriptor nd_confirm = new NotifyDescriptor.Confirmation(
									LWEI18N.getInstance()
											.getProperty(
													"i18n.alert.route.comfirm",
													"Unable to detect network configuration of " +
													"the specified device." +
													"The application can attempt to automatically add route entry."+
													"This operation requires administrator rights" +
													" and may cause network unavailability." +
													"Do you want to continue?"),
											LWEI18N.getInstance()
													.getProperty(
															"i18n.action.confirm",
															"Confirm"),
											NotifyDescriptor.YES_NO_OPTION);
							Object confirm_route = DialogDisplayer.getDefault().notify(
									nd_confirm);
							if (confirm_route == NotifyDescriptor.YES_OPTION) {
								// The search is retried only if the route command exited with 0,
								// and a failure on the retry is ignored, leaving freeIp null.
								boolean ret = alterRouteInfo(subnetinfo,
										currentUsedNai);
								// try find free ip again
								if (ret) {
									try {
										freeIp = subnetinfo.findFreeIP(
												((NetworkAdapterSuseUtil.LinuxNetworkAdapterInfo) currentUsedNai).getNi(),
												list_usedIPs);
									} catch (ExecutionException e1) {

									}
								}
							}

						}
					}

					if (freeIp != null) {
						// The result "all" is reported as no available address, and nothing is
						// added.
						if (freeIp.equals("all")) {
							NotifyDescriptor nd_noip = new NotifyDescriptor.Message(
									LWEI18N.getInstance().getProperty(
											"i18n.alert.ip.noavailableip",
											"No available ip address."),
									NotifyDescriptor.ERROR_MESSAGE);
							DialogDisplayer.getDefault().notify(nd_noip);
						} else if (freeIp.contains("permission-error")) {
							// A "permission-error" result is reported through error code 5.
							NetworkAdapterUtil.getInstance().processErrorCode(5);
						} else {

							// Add ip address
							int[] ret = NetworkAdapterUtil.getInstance()
									.addAdapterAddress(currentUsedNai, freeIp,
											targetMask);
							// Element 0 of the returned array is a status code: 0 is success, and
							// any other value goes to processErrorCode.
							if (ret[0] == 0) {
								NotifyDescriptor nd_successful = new NotifyDescriptor.Message(
										LWEI18N.getInstance()
												.getProperty(
														"i18n.alert.ip.successfull",
														"Adding IP address % successful",
														new String[] { freeIp }),
										NotifyDescriptor.INFORMATION_MESSAGE);
								DialogDisplayer.getDefault().notify(
										nd_successful);
								alertedIP = freeIp;
							} else {
								NetworkAdapterUtil.getInstance()
										.processErrorCode(ret[0]);
							}
						}

					}

				}

    		}
    		
    	}
    	
    	return alertedIP;
	}
    
    
    /**
     * Adds the target address through the platform adapter utility and decodes the address it
     * reports back.
     */
    private static String addAdapterAddressWindows(NetworkAdapterInfoBase nai,
			String targetIP, String targetMsk) throws Exception {

		String alertedIP = null;
		INetworkAdapterUtil adapterUtil = NetworkAdapterUtil.getInstance();

		// Add ip address
		int[] result = adapterUtil.addAdapterAddress(nai, targetIP, targetMsk);

		// Example: result[1] = 0x0101A8C0 gives the bytes C0, A8, 01, 01 from low to high,
		// formatted as 192.168.1.1.
		if (result[0] == 0) {
			// result[1] holds the added address with its first octet in the lowest byte
			String addedIP = String.format("%d.%d.%d.%d",
					(result[1] & 0xff), (result[1] >> 8 & 0xff),
					(result[1] >> 16 & 0xff), (result[1] >> 24 & 0xff));

			NotifyDescriptor nd = new NotifyDescriptor.Message(
					LWEI18N.getInstance().getProperty(
							"i18n.alert.ip.successfull", "Adding IP address % successful",
							new String[] { addedIP }),
					NotifyDescriptor.INFORMATION_MESSAGE);
			DialogDisplayer.getDefault().notify(nd);

			alertedIP = addedIP;
		} else {

			// Status -2 is reported as no available address and thrown as already handled; other
			// failures go to processErrorCode and the method returns null.
			if (result[0] == -2) {

				NotifyDescriptor nd = new NotifyDescriptor.Message(
						LWEI18N.getInstance().getProperty(
								"i18n.alert.ip.noavailableip",
								"No available ip address."),
						NotifyDescriptor.ERROR_MESSAGE);
				DialogDisplayer.getDefault().notify(nd);
				throw new ExceptionAlreadyHandledException();
			}

			adapterUtil.processErrorCode(result[0]);
		}

		return alertedIP;
	}


	/**
	 * Runs "/sbin/route add -net <network> gw <first adapter address> <adapter name>". It returns
	 * true only when that command exits with 0, and false on an IOException while reading
	 * addresses, when there are no addresses, or when the command cannot be run or is interrupted.
	 */
	@SuppressWarnings("resource")
	private static boolean alterRouteInfo(IPV4Utils.SubnetInfo subnetinfo, NetworkAdapterInfoBase nai) {
		// The network address and mask are combined into a single string by toBitNumberFormat.
		String netAddr = IPV4Utils.getInstance().toBitNumberFormat(
				subnetinfo.getNetworkAddress(), subnetinfo.getSubnetMask());

		List<String> list_ips = null;
		try {
			list_ips = nai.getIpaddrs(true);
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		
		if (list_ips != null && list_ips.size() > 0) {
			// Passing the arguments as an array to exec keeps each one a separate argument, with
			// no shell parsing.
			final String[] cmds = new String[7];
	        cmds[0] = "/sbin/route";
	        cmds[1] = "add";
	        cmds[2] = "-net";
	        cmds[3] = netAddr;
	        cmds[4] = "gw";
	        cmds[5] = list_ips.get(0);
	        cmds[6] = nai.getName();
	        
	        try {
	        	Process process = Runtime.getRuntime().exec(cmds);
	            // waitFor blocks the calling thread until the route command exits.
	            int code = process.waitFor();
	            if (code != 0){
	            	return false;	            	
	            } else {
					return true;
				}	        	
	        } catch (IOException | InterruptedException e) {
	        	return false;
	        }
	        
		}

		return false;
	}
    

}
