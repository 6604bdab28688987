/*
 * Maps one row of the Room table connection_table, read by OldConnectionDao, to a plain object
 * with a getter and setter per column. Its columns match ConnectionEntity's, except that it has
 * sess_id where that class has encrypted_session_token and it has no latest_connected_date. The
 * public string constants repeat the table and column names, and only care keeps them equal to the
 * annotations.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "connection_table")
public class OldConnectionEntity {
    final public static String CONNECTION_TABLE_NAME  = "connection_table";
    final public static String ATT_ID                  = "id";
    final public static String ATT_SESS_ID             = "sess_id";
    final public static String ATT_USER_INPUT_ADDRESS  = "user_input_address";
    final public static String ATT_SERVER_IP        = "server_ip";
    final public static String ATT_SERVER_PORT      = "server_port";
    final public static String ATT_ACCOUNT             = "account";
    final public static String ATT_DS_ID               = "ds_id";
    final public static String ATT_CLIENT_NAME         = "client_name";
    final public static String ATT_PROTO_VER           = "proto_version";
    final public static String ATT_PKG_VER          = "package_version";
    final public static String ATT_PKG_MAJOR        = "package_major";
    final public static String ATT_PKG_MINOR        = "package_minor";
    final public static String ATT_STATUS           = "status";
    final public static String ATT_CONNECTION_TYPE           = "conn_type";


    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the key.
     * OldConnectionDao_Impl.loadAll reads the stored key back with getInt and passes it to setId.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id")
    private int id;

    /**
     * Stored as given; OldConnectionDao_Impl copies it from the sess_id column with no conversion.
     */
    @NonNull
    @ColumnInfo(name = "sess_id")
    private String sessId;

    /**
     * Room pairs this field with getUerInputAddress and setUerInputAddress by name, so all three
     * must be renamed together. It is also the sort key of OldConnectionDao.loadAll.
     */
    @NonNull
    @ColumnInfo(name = "user_input_address")
    private String uerInputAddress;

    @NonNull
    @ColumnInfo(name = "server_ip")
    private String serverIp;

    @NonNull
    @ColumnInfo(name = "server_port")
    private int serverPort;

    @NonNull
    @ColumnInfo(name = "account")
    private String account;

    @NonNull
    @ColumnInfo(name = "client_name")
    private String clientName;

    @ColumnInfo(name = "ds_id")
    private String dsId;

    @NonNull
    @ColumnInfo(name = "proto_version")
    private int protocolVersion;

    @NonNull
    @ColumnInfo(name = "package_version")
    private int packageVersion;

    @NonNull
    @ColumnInfo(name = "package_major")
    private int packageMajor;

    @NonNull
    @ColumnInfo(name = "package_minor")
    private int packageMinor;

    @NonNull
    @ColumnInfo(name = "status")
    private int status;

    /**
     * Held as free text; this class enforces no set of allowed values.
     */
    @NonNull
    @ColumnInfo(name = "conn_type")
    private String connectionType;

    public int getId() {
        return id;
    }

    /**
     * Called by OldConnectionDao_Impl for each row it reads, so the field holds that row's primary
     * key after loadAll.
     */
    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getSessId() {
        return sessId;
    }

    public void setSessId(@NonNull String sessId) {
        this.sessId = sessId;
    }

    @NonNull
    public String getUerInputAddress() {
        return uerInputAddress;
    }

    public void setUerInputAddress(@NonNull String uerInputAddress) {
        this.uerInputAddress = uerInputAddress;
    }

    @NonNull
    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(@NonNull String serverIp) {
        this.serverIp = serverIp;
    }

    @NonNull
    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(@NonNull int serverPort) {
        this.serverPort = serverPort;
    }

    @NonNull
    public String getAccount() {
        return account;
    }

    public void setAccount(@NonNull String account) {
        this.account = account;
    }

    @NonNull
    public String getClientName() {
        return clientName;
    }

    public void setClientName(@NonNull String clientName) {
        this.clientName = clientName;
    }

    public String getDsId() {
        return dsId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    @NonNull
    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(@NonNull int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    @NonNull
    public int getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(@NonNull int packageVersion) {
        this.packageVersion = packageVersion;
    }

    @NonNull
    public int getPackageMajor() {
        return packageMajor;
    }

    public void setPackageMajor(@NonNull int packageMajor) {
        this.packageMajor = packageMajor;
    }

    @NonNull
    public int getPackageMinor() {
        return packageMinor;
    }

    public void setPackageMinor(@NonNull int packageMinor) {
        this.packageMinor = packageMinor;
    }

    @NonNull
    public int getStatus() {
        return status;
    }

    public void setStatus(@NonNull int status) {
        this.status = status;
    }

    @NonNull
    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(@NonNull String connectionType) {
        this.connectionType = connectionType;
    }
}
