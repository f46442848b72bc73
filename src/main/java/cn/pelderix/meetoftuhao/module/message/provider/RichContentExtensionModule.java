package cn.pelderix.meetoftuhao.module.message.provider;

import io.rong.imkit.DefaultExtensionModule;

/**
 * 代替IM默认的扩展模块，由MyApplication在IM初始化时注册
 */
public class RichContentExtensionModule extends DefaultExtensionModule {
}
