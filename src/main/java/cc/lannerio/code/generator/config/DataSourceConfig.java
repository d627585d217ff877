/*
 * Holds the JDBC settings and opens a connection from them. The driver defaults to the MySQL
 * Connector/J class, and url, username and password must be set through the chained Lombok setters
 * before getConn is called.
 */
package cc.lannerio.code.generator.config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 数据源配置
 */
@Data
@Accessors(chain = true)
public class DataSourceConfig {

    /**
     * 驱动连接的URL
     */
    private String url;

    /**
     * 驱动名称
     */
    private String driverName = "com.mysql.cj.jdbc.Driver";

    /**
     * 数据库连接用户名
     */
    private String username;

    /**
     * 数据库连接密码
     */
    private String password;

    /**
     * 创建数据库连接
     */
    public Connection getConn() throws ClassNotFoundException, SQLException {
        Class.forName(driverName);
        return DriverManager.getConnection(url, username, password);
    }
}
