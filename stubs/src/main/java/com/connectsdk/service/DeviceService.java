// Stand-in for Connect SDK's DeviceService (README: stubs): the service kinds the worker registers.
package com.connectsdk.service;

public class DeviceService {
}
