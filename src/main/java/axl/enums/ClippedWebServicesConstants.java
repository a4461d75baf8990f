package axl.enums;

/**
 * Keys of the per-game service settings (URLs, store links, application ids and keys). A platform
 * resolves each key to its value, on Android the string resource of the same name.
 */
public enum ClippedWebServicesConstants {
	undefined,
	application_id,
	share_text,
	url_company_website,
	url_company_facebook,
	url_company_twitter,
	url_company_youtube,
	url_game_website,
	url_game_facebook,
	url_game_twitter,
	url_game_youtube,
	pcl_productList_externalStore,
	pcl_productView_externalStore,
	url_productList_externalStore,
	url_productView_externalStore,
	adjust_apikey,
	apple_id,
	banner_interstitial0,
	banner_small0,
	chartboost_appid,
	chartboost_appsig,
	facebook_app_id,
	facebook_fanpage_id,
	facebook_inviteAppLink,
	facebook_invitePictureUrl,
	flurry_apikey,
	game_name,
	googleanalytics_ga_autoactivitytracking,
	googleanalytics_ga_sessiontimeout,
	googleanalytics_ga_tracking_id
}
