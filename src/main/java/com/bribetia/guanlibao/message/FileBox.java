package com.bribetia.guanlibao.message;

import com.bribetia.guanlibao.message.filebox.FileBoxFragment;

/**
 * 消息中心的“文件柜”一行打开的页面：即文件柜的四个标签页。
 */
public class FileBox extends FileBoxFragment {
}
