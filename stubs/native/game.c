/* 替身：游戏进程，以 argv[0] com.pi.czrxdfirst 启动；stdin 每读一行打印玩家 "x y z" */
#include <stdio.h>

extern float *il2cpp_player;

int main(void) {
    char line[99];
    while (fgets(line, sizeof line, stdin)) printf("%.2f %.2f %.2f\n", il2cpp_player[0], il2cpp_player[1], il2cpp_player[2]), fflush(stdout);
}
