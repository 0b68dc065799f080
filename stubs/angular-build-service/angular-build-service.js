/*
 * Stand-in for the Angular build service that xumlc calls to build the Angular projects of a model
 * project's app (NodeJsTask / AngularBuildTask); this machine has no such service. It does the
 * real work: it runs the Angular CLI of the workspace on this machine.
 *
 *   POST <base>angular/build   body {"workspacePath": "<absolute folder>", "projectName": "<project>"}
 *       Installs the workspace's npm packages first when one that its package.json lists
 *       (dependencies or devDependencies) is missing from its node_modules (`npm install` in the
 *       workspace), then runs the workspace's own Angular CLI, `ng build <projectName>`, there.
 *       Answer: 200 {"output": "<the console output>"}; 500 {"message": "<the console output>"}
 *       when npm or the build fails; 400 {"message": ...} for a body that names no workspace.
 *       Builds run one at a time.
 *   anything else              404 {"message": ...}.
 *
 * Run: node stubs/angular-build-service/angular-build-service.js <port>
 * It listens on 127.0.0.1 (port 0: a free port) and prints
 * "AngularBuildService listening on http://127.0.0.1:<port>/", the address for the compiler's
 * setting AngularBuildTask.xuml.angular.compiler.service.url.
 */
'use strict';

const http = require('http');
const fs = require('fs');
const path = require('path');
const { spawn } = require('child_process');

const npm = process.platform === 'win32' ? 'npm.cmd' : 'npm';

/** Runs the command in the folder; resolves to {status, output} with stdout and stderr merged. */
function run(command, args, cwd) {
    return new Promise(resolve => {
        let output = `> ${command} ${args.join(' ')}\n`;
        const child = spawn(command, args, { cwd, env: { ...process.env, NG_CLI_ANALYTICS: 'false', NO_COLOR: '1' }, shell: process.platform === 'win32' });
        child.stdout.on('data', data => output += data);
        child.stderr.on('data', data => output += data);
        child.on('error', error => resolve({ status: -1, output: output + error.message + '\n' }));
        child.on('close', status => resolve({ status, output }));
    });
}

function missingPackages(workspace) {
    const packageJson = JSON.parse(fs.readFileSync(path.join(workspace, 'package.json'), 'utf8'));
    return Object.keys({ ...packageJson.dependencies, ...packageJson.devDependencies })
        .filter(name => !fs.existsSync(path.join(workspace, 'node_modules', name, 'package.json')));
}

async function build(workspace, projectName) {
    let output = '';
    if (missingPackages(workspace).length > 0) {
        const install = await run(npm, ['install'], workspace);
        output += install.output;
        if (install.status !== 0) {
            return { status: install.status, output };
        }
    }
    const ng = path.join(workspace, 'node_modules', '@angular', 'cli', 'bin', 'ng.js');
    const result = await run(process.execPath, [ng, 'build', projectName], workspace);
    return { status: result.status, output: output + result.output };
}

let queue = Promise.resolve();

function answer(response, status, body) {
    response.writeHead(status, { 'Content-Type': 'application/json' });
    response.end(JSON.stringify(body));
}

const server = http.createServer((request, response) => {
    if (request.method !== 'POST' || !request.url.endsWith('/angular/build')) {
        return answer(response, 404, { message: `No such action: ${request.method} ${request.url}` });
    }
    let body = '';
    request.on('data', data => body += data);
    request.on('end', () => {
        let project;
        try {
            project = JSON.parse(body);
        } catch (error) {
            return answer(response, 400, { message: `Not JSON: ${error.message}` });
        }
        const { workspacePath, projectName } = project;
        if (typeof workspacePath !== 'string' || !path.isAbsolute(workspacePath) || typeof projectName !== 'string' || projectName === ''
            || !fs.existsSync(path.join(workspacePath, 'package.json'))) {
            return answer(response, 400, { message: `No Angular workspace with a package.json at ${workspacePath} or no project name` });
        }
        queue = queue.then(() => build(workspacePath, projectName)).then(
            result => {
                console.log(`${projectName} in ${workspacePath}: ${result.status === 0 ? 'built' : 'failed'}`);
                answer(response, result.status === 0 ? 200 : 500, result.status === 0 ? { output: result.output } : { message: result.output });
            },
            error => answer(response, 500, { message: String(error) }));
    });
});

if (process.argv.length < 3) {
    console.error('usage: node stubs/angular-build-service/angular-build-service.js <port>');
    process.exit(1);
}
server.listen(Number(process.argv[2]), '127.0.0.1', () => {
    console.log(`AngularBuildService listening on http://127.0.0.1:${server.address().port}/`);
});
