/*
 * Registration response that adds nothing to the fields inherited from BaseVo.
 */
package com.elritra.xuexiapp.service.entity;

import com.elritra.xuexiapp.service.vo.base.BaseVo;

public class RegisterInfo extends BaseVo {
}
