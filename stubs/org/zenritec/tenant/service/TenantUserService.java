// Stand-in for the tenant module's user service, which the caller implements and hands in.
package org.zenritec.tenant.service;

import org.zenritec.tenant.model.TenantUserInfo;
import org.zenritec.tenant.model.TenantUserTypeEnum;
import org.zenritec.tenant.model.entity.TenantUserEntity;
import org.zenritec.tenant.model.entity.TenantUserExcelEntity;
import org.zenritec.tenant.model.entity.TenantUserOauthEntity;
import org.zenritec.tenant.model.vo.TenantUserViewVO;

public interface TenantUserService<UE extends TenantUserEntity, UEE extends TenantUserExcelEntity, UEI extends TenantUserInfo<UE>,
        UEOU extends TenantUserOauthEntity, UV extends TenantUserViewVO> {

    /** The user of the tenant with this account and hashed password, or null. */
    UEI userInfo(String tenantId, String account, String password, TenantUserTypeEnum userType);

    /** The user bound to this OAuth account, or null. */
    UEI userInfo(UEOU userOauth);
}
