package axl.editor.io;

import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;

public final class AdUnitConfig{
	
		String phoneId = "";
		String tabletId = "";
		
		ADS_NETWORKS network = ADS_NETWORKS.undefined;
		int index = 0;
		boolean enabled = true;
		
		ADS_TYPES type = ADS_TYPES.interestial_all;
		String location;
		
		/**
		 * phoneUnitID is stored as phoneId and tabletUnitID as tabletId, so getPid returns the phone
		 * ad unit ID. Index and enabled keep their field defaults.
		 */
		public AdUnitConfig(ADS_NETWORKS net, ADS_TYPES type, String units_location, String phoneUnitID, String tabletUnitID){
			phoneId = phoneUnitID;
			tabletId = tabletUnitID;
			
			this.location = units_location;			
			this.network = net;
			this.type = type;
		}
		public final String getPid(){
			return phoneId;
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
			return "ADUNIT.config.code="+this.network+".tp="+this.type+".loc="+this.location+".pid="+phoneId+".tid="+tabletId;
		}
	}
