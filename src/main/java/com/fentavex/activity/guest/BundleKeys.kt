/*
 * Keys and type values for the Bundle passed to the guest tip screen under "tip". "type" picks a
 * quick or detailed tip, and the other keys name location, text and media entries, of which the
 * screen reads the image and video lists.
 */
package com.fentavex.activity.guest

const val KEY_TIP_BUNDLE = "tip"
const val KEY_TIP_TYPE_QUICK = "QuickTip"
const val KEY_TIP_TYPE_DETAILED = "NormalTip"
const val KEY_TIP_TYPE = "type"
const val KEY_TIP_LAT = "latitude"
const val KEY_TIP_LONG = "longitude"
const val KEY_TIP_ADDRESS = "address"
const val KEY_TIP_AGENCY_ID = "agencyId"
const val KEY_TIP_TOPIC = "topic"
const val KEY_TIP_INFO = "information"
const val KEY_TIP_IMG_LIST = "imgList"
const val KEY_TIP_VIDEO_LIST = "videoList"
const val KEY_TIP_PERSON_LIST = "personList"
const val KEY_TIP_VEHICLE_LIST = "vehicleList"
