// Stand-in for YSDK's hot-fix marker class: classes name it only to keep it loaded.
package com.tencent.ysdk.framework.hotfix.impl;

public class Fix {
}
