/*
 * Retrofit endpoints for the map: the initial point list, and a perception request. The perception
 * request posts the device's position together with nearby beacons and gets a Beacon back.
 * PerceptionReq is that JSON body, with the position under "point" and the beacon records under
 * "beacons".
 */
package com.telrivik.perception.biz.api;

import com.telrivik.perception.biz.ResDelegate;
import com.telrivik.perception.biz.model.Beacon;
import com.telrivik.perception.biz.model.BeaconRecord;
import com.telrivik.perception.biz.model.Point;
import com.google.gson.annotations.SerializedName;
import com.ty.locationengine.ble.TYPublicBeacon;
import com.ty.mapdata.TYLocalPoint;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MapApi {

    @GET("app/map/init")
    Call<ResDelegate<List<Point>>> getInitPoints();

    @POST("app/map/perception")
    Call<ResDelegate<Beacon>> getPerception(@Body PerceptionReq req);

    class PerceptionReq{

        @SerializedName("point")
        private Point point;

        @SerializedName("beacons")
        private List<BeaconRecord> beacons;

        public PerceptionReq(Point point, List<BeaconRecord> beacons){
            this.point = point;
            this.beacons = beacons;
        }

        public List<BeaconRecord> getBeacons(){
            return beacons;
        }

        /**
         * Builds the body from location SDK data. The local point becomes a Point, and the beacon
         * list is converted to BeaconRecords, with the same local point passed to the conversion.
         */
        public static PerceptionReq create(List<TYPublicBeacon> beacons, TYLocalPoint localPoint){
            Point point = Point.fromTYLocalPoint(localPoint);
            List<BeaconRecord> beaconRecords = BeaconRecord.fromTYPublicBeaconLst(beacons, localPoint);
            return new PerceptionReq(point, beaconRecords);
        }
    }
}
