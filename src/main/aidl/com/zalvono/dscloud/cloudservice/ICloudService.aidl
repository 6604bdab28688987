package com.zalvono.dscloud.cloudservice;

// Binder interface of CloudService (its Stub is in CloudService, CloudOperator calls it).
interface ICloudService {
    void link();
    void unlink(boolean keepFiles);
    void pauseConnections();
    void resumeConnections();
    void reloadConnections();
    void relinkConnections();
    void updateConnectionForBuildNumChanged(int connectionId);
    void pauseConnection(int connectionId);
    void resumeConnection(int connectionId);
    void reloadConnection(int connectionId);
    void relinkConnection(int connectionId);
    void linkConnection(int connectionId);
    void unlinkConnection(int connectionId);
    void reloadSession(String sessionId);
    void addSession(String sessionId);
    void pauseSession(String sessionId);
    void resumeSession(String sessionId);
    void stop();
    int getCloudServiceStatus();
    void checkNetWork();
    void checkNotification();
}
