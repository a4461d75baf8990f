package axl.editor.io;

import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;

public final class AdUnitConfig{
	
		String pid = "";
		String tid = "";
		
		ADS_NETWORKS network = ADS_NETWORKS.undefined;
		int index = 0;
		boolean enabled = true;
		
		ADS_TYPES type = ADS_TYPES.interestial_all;
		String location;
		
		/**
		 * adUnitID is stored as pid and productID as tid, so getPid returns the ad unit ID. Index
		 * and enabled keep their field defaults.
		 */
		public AdUnitConfig(ADS_NETWORKS net, ADS_TYPES type, String units_location, String adUnitID, String productID){
			pid = adUnitID;
			tid = productID;
			
			this.location = units_location;			
			this.network = net;
			this.type = type;
		}
		public final String getPid(){
			return pid;
		}
		public final String getLocation(){
			return location;
		}
		public final ADS_NETWORKS getNetwork(){
			return network;
		}
		public final ADS_TYPES getType(){
			return type;
		}
		public @Override String toString(){
			return "ADUNIT.config.code="+this.network+".tp="+this.type+".loc="+this.location+".pid="+pid+".tid="+tid;
		}
	}
