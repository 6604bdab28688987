/*
 * Maps one row of the Room table named connection to a plain object: each private field is bound
 * to a column by @ColumnInfo, and Room reads and writes it through the matching getter and setter.
 * The public string constants repeat the table and column names as plain strings, and nothing but
 * care keeps them equal to the annotation values. Besides server address, port, account and
 * version numbers, a row holds an encrypted session token and a last-connected date; the
 * connection_table layout in OldConnectionEntity has sess_id in place of the token and no date
 * column.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.Date;

@Entity (tableName = "connection")
public class ConnectionEntity {

    // Each constant must equal the name in the matching @Entity or @ColumnInfo annotation. If a
    // column is renamed in one place only, any SQL written with these strings points at a column
    // that does not exist.
    final public static String CONNECTION_TABLE_NAME  = "connection";
    final public static String ATT_ID                  = "id";
    final public static String ATT_ENCRYPTED_SESSION_TOKEN  = "encrypted_session_token";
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
    final public static String ATT_LATEST_CONNECTED_DATE           = "latest_connected_date";

    // With autoGenerate, Room treats an id of 0 on insert as unset and lets SQLite assign the next
    // key. A new entity can therefore be inserted without calling setId first.
    @NonNull
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id")
    private int id;

    // Kept exactly as handed to the setter. This class neither encrypts nor decrypts, so the token
    // must already be in its encrypted form when it is set.
    @NonNull
    @ColumnInfo(name = "encrypted_session_token")
    private String encryptedSessionToken;

    // Room pairs this field with getUerInputAddress and setUerInputAddress by name, so the field
    // and both accessors must be renamed together.
    @NonNull
    @ColumnInfo(name = "user_input_address")
    private String uerInputAddress;

    @NonNull
    @ColumnInfo(name = "server_ip")
    private String serverIp;

    // Stored as a plain integer column. No range check is made here, so any int, including values
    // outside 0 to 65535, is persisted unchanged.
    @NonNull
    @ColumnInfo(name = "server_port")
    private int serverPort;

    @NonNull
    @ColumnInfo(name = "account")
    private String account;

    @NonNull
    @ColumnInfo(name = "client_name")
    private String clientName;

    // The only String column without @NonNull, so Room creates it as nullable and a row may carry
    // no value here.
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

    @NonNull
    @ColumnInfo(name = "conn_type")
    private String connectionType;

    // Has no @NonNull, so the column is nullable and the getter can return null. Room can persist
    // a java.util.Date only through a type converter registered on the database.
    @ColumnInfo(name = "latest_connected_date")
    private Date latestConnectedDate;

    public int getId() {
        return id;
    }

    // Room calls this when loading a row, so after a query the field holds that row's primary key.
    public void setId(int id) {
        this.id = id;
    }


    @NonNull
    public String getEncryptedSessionToken() {
        return encryptedSessionToken;
    }

    public void setEncryptedSessionToken(@NonNull String encryptedSessionToken) {
        this.encryptedSessionToken = encryptedSessionToken;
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

    public Date getLatestConnectedDate() {
        return latestConnectedDate;
    }

    public void setLatestConnectedDate(Date latestConnectedDate) {
        this.latestConnectedDate = latestConnectedDate;
    }
}
