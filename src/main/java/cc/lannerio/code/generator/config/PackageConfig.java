package cc.lannerio.code.generator.config;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 包名配置
 * <p>
 * The layer packages are the dotted form of the folders that ConfigBuilder writes each class to,
 * so a generated package line matches its folder.
 */
@Data
@Accessors(chain = true)
public class PackageConfig {

    /**
     * 父包名
     */
    private String parent = "com.linkduoo.brand";

    /**
     * adapter层controller包名
     */
    private String colaController = "web";

    /**
     * client层service接口包名
     */
    private String colaService = "client.api";

    /**
     * client层分页查询包名
     */
    private String colaPageQuery = "client.dto.query";

    /**
     * client层编辑命令包名
     */
    private String colaEditCmd = "client.dto.cmd";

    /**
     * client层VO包名
     */
    private String colaDetailVO = "client.dto.data";

    /**
     * app层service实现包名
     */
    private String colaServiceImpl = "app.service";

    /**
     * domain层gateway包名
     */
    private String colaGateway = "domain.gateway";

    /**
     * domain层包名
     */
    private String colaDomain = "domain";

    /**
     * infrastructure层gateway实现包名
     */
    private String colaGatewayImpl = "infrastructure.gateway.impl";

    /**
     * infrastructure层mapper包名
     */
    private String colaMapper = "infrastructure.gateway.impl.mapper";

    /**
     * data层DB实体包名
     */
    private String colaData = "data.dataobject";

    /**
     * start层Application包名，同时是目录名，只有一段
     */
    private String colaStartApplication = "start";

    /**
     * 父包名对应的目录
     */
    public String getParentPath() {
        return parent.replace('.', '/');
    }
}
