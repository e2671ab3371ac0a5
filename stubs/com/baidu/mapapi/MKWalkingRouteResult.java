// Stand-in for the map SDK's MKWalkingRouteResult: the app never asks for walking routes.
package com.baidu.mapapi;

/**
 * Has no members, unlike the SDK's class, which carries the walking plans and their two ends.
 */
public class MKWalkingRouteResult {
}
