// Stand-in for the map SDK's MKDrivingRouteResult: the app never asks for driving routes.
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
